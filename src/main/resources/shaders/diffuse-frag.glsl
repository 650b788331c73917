#version 150
// Diffuse: the texture times the per-vertex light.
in vec3 v_Light;
in vec2 v_UV;
uniform sampler2D uni_texture0;
out vec4 out_Color;
void main() { out_Color = texture(uni_texture0, v_UV) * vec4(v_Light, 1.0); }
