#version 150
// Simple2: transforms the model and passes uv on.
in vec3 in_Position;
in vec2 in_UV;
uniform mat4 uni_VP, uni_M;
out vec2 v_UV;
void main() {
    v_UV = in_UV;
    gl_Position = uni_VP * uni_M * vec4(in_Position, 1.0);
}
