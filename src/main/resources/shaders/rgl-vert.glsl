#version 150
// RGL helpers: quads, lines, 2D rectangles, text and skybox through uni_VP, uv passed on.
in vec3 in_Position;
in vec2 in_UV;
uniform mat4 uni_VP;
out vec2 v_UV;
void main() {
    v_UV = in_UV;
    gl_Position = uni_VP * vec4(in_Position, 1.0);
}
